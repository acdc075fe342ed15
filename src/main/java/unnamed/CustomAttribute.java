/*
 * An immutable key/value attribute entry with value equality that accepts any
 * ReportData.AttributeEntry, not only this class. The builder argument is not stored.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class CustomAttribute extends ReportData.AttributeEntry
{
	public final String key;
	public final String value;

	public CustomAttribute(final String key, final String value, final AttributeBuilder builder)
	{
		this.key = key;
		this.value = value;
	}

	@Override
	@NonNull
	public String getKey()
	{
		return key;
	}

	@Override
	@NonNull
	public String getValue()
	{
		return value;
	}

	@Override
	public boolean equals(final Object attribute)
	{
		if (attribute == this)
		{
			return true;
		}

		if (!(attribute instanceof ReportData.AttributeEntry))
		{
			return false;
		}

		ReportData.AttributeEntry other = (ReportData.AttributeEntry) attribute;

		// Compares through the other entry's getters, so a different AttributeEntry implementation
		// with the same key and value counts as equal.
		return this.key.equals(other.getKey()) && this.value.equals(other.getValue());
	}

	@Override
	public int hashCode()
	{
		// Multiplies the key hash by 1000003 and XORs in the value hash, so equal key and value
		// give equal hashes here.
		int hash = key.hashCode();
		hash = (hash ^ 1000003) * 1000003;
		hash ^= this.value.hashCode();
		return hash;
	}

	@Override
	public String toString()
	{
		return StringFormatter.build(HtmlUtils.newBuilder("CustomAttribute{key=").append(key).append(", value="), value, "}");
	}
}
