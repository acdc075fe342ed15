/*
 * Value object recording an event payload with its time and transport context. The constructor
 * rejects a null context or event, and equality, hashing and text all use these three fields.
 */
package unnamed;

import java.util.Objects;

public final class PersistedEvent extends PersistedEventBase {
    public final EventPayload event;
    public final long timestamp;
    public final TransportContext transportContext;

    public PersistedEvent(long timestamp, TransportContext transportContext, EventPayload event) {
        this.timestamp = timestamp;
        // A null context or event throws NullPointerException with this message, so the getters,
        // equals and hashCode can use these fields without checks.
        Objects.requireNonNull(transportContext, "Null transportContext");
        this.transportContext = transportContext;
        Objects.requireNonNull(event, "Null event");
        this.event = event;
    }

    @Override
    public EventPayload getEvent() {
        return this.event;
    }

    @Override
    public long getEventTime() {
        return this.timestamp;
    }

    @Override
    public TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares against any PersistedEventBase through its getters, so an instance of another
        // subclass with the same time, context and event also counts as equal.
        return obj == this || ((obj instanceof PersistedEventBase) && this.timestamp == ((PersistedEventBase) obj).getEventTime() && this.transportContext.equals(((PersistedEventBase) obj).getTransportContext()) && this.event.equals(((PersistedEventBase) obj).getEvent()));
    }

    @Override
    public int hashCode() {
        long time = this.timestamp;
        // Folds the 64-bit timestamp to an int by XORing its high and low halves (time 5 folds to
        // 5), then mixes in the context and event hashes with multiplier 1000003.
        return ((((((int) (time ^ (time >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    @Override
    public String toString() {
        long time = this.timestamp;
        String contextText = String.valueOf(this.transportContext);
        String eventText = String.valueOf(this.event);
        // Sizes the builder from the lengths of both field texts plus a fixed allowance for the
        // labels and the timestamp, which is printed under the label id.
        StringBuilder sb = new StringBuilder(contextText.length() + 81 + eventText.length());
        sb.append("PersistedEvent{id=");
        sb.append(time);
        sb.append(", transportContext=");
        sb.append(contextText);
        sb.append(", event=");
        sb.append(eventText);
        sb.append("}");
        return sb.toString();
    }
}
