/*
 * Holds one snapshot of install progress in final fields and returns it through the InstallState
 * accessors. Equality covers all five fields and accepts any InstallState, hashCode mixes the same
 * fields, and toString prints them in a fixed order.
 */
package unnamed;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

/**
 * Immutable {@link InstallState} holding the values of one install update.
 */
public final class InstallStateValue extends InstallState {
    /**
     * packageName must be non-null: a null throws NullPointerException with the message "Null
     * packageName", so equals, hashCode and toString can dereference it without checks.
     */
    public InstallStateValue(
            int installStatus,
            long bytesDownloaded,
            long totalBytesToDownload,
            int installErrorCode,
            String packageName ){
	this.installStatus = installStatus;
	this.bytesDownloaded = bytesDownloaded;
	this.totalBytesToDownload = totalBytesToDownload;
	this.installErrorCode = installErrorCode;
	this.packageName = Objects.requireNonNull(packageName, "Null packageName");
        }

    
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    
    @Override
    public final long bytesDownloaded(){
       return bytesDownloaded;
    }
    @Override
    public final int installErrorCode(){
       return installErrorCode;
    }
    @Override
    public final int installStatus(){
       return installStatus;
    }
    @Override
    public final String packageName(){
       return packageName;
    }
    @Override
    public final long totalBytesToDownload(){
       return totalBytesToDownload;
    }
    
    /**
     * Compares through the other object's accessors, so an instance can equal a different
     * InstallState implementation that reports the same five values.
     */
    @Override
    public final boolean equals(final Object obj){
        if(obj == this){
           return true;
        }
        else if (obj instanceof InstallState){
            final InstallState other = (InstallState) obj;
            return installStatus == other.installStatus()
                    && bytesDownloaded == other.bytesDownloaded()
                    && totalBytesToDownload == other.totalBytesToDownload()
                    && installErrorCode == other.installErrorCode()
                    && packageName.equals(other.packageName());
        }
        return false;
    }
    
    /**
     * Each long is folded to an int by XORing its high and low 32-bit halves, and the running
     * value is multiplied by 1000003 before the next field is XORed in, so field order matters;
     * e.g. bytesDownloaded 4294967301 (high half 1, low half 5) folds to 4.
     */
    @Override
    public final int hashCode(){
        long downloaded = bytesDownloaded;
        int result = ((installStatus ^ 1000003) * 1000003 ^ ((int) (downloaded ^ (downloaded >>> 32))));
        long total = totalBytesToDownload;
        return ((((result * 1000003) ^ ((int) (total ^ (total >>> 32)))) * 1000003 ^ installErrorCode) * 1000003) ^ packageName.hashCode();
    }
    
    @Override
    public final String toString(){
    final int installStatus = this.installStatus;
	final long bytesDownloaded = this.bytesDownloaded;
	final long totalBytesToDownload = this.totalBytesToDownload;
	final int installErrorCode = this.installErrorCode;
	final String packageName = this.packageName;
	// The capacity is packageName's length plus 164 for the fixed labels and numbers; it is only a
	// starting size and the builder grows if that is exceeded.
	final StringBuilder sb = new StringBuilder(packageName.length() + 164);
	sb.append("InstallState{installStatus=");
	sb.append(installStatus);
	sb.append(", bytesDownloaded=");
	sb.append(bytesDownloaded);
	sb.append(", totalBytesToDownload=");
	sb.append(totalBytesToDownload);
	sb.append(", installErrorCode=");
	sb.append(installErrorCode);
	sb.append(", packageName=");
	sb.append(packageName);
	sb.append("}");
	return sb.toString();    
    }
}
