/*
 * Value object pairing a filename with its bytes; equals and hashCode compare the name and the
 * array's elements, not array identity, so separate arrays with equal bytes match.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class FileEntry extends ReportData.FilesPayload.FileItem {
    public final String filename;
    public final byte[] contents;

    public FileEntry(String filename, byte[] contents, FileEntryMarker marker) {
        this.filename = filename;
        this.contents = contents;
    }

    @Override
    @NonNull
    public byte[] getContents() {
        return this.contents;
    }

    @Override
    @NonNull
    public String getFilename() {
        return this.filename;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = true;
        if (object == this) {
            return true;
        }
        if (object instanceof ReportData.FilesPayload.FileItem) {
            ReportData.FilesPayload.FileItem other = (ReportData.FilesPayload.FileItem) object;
            if (this.filename.equals(other.getFilename())) {
                // Reads another FileEntry's array field directly and uses getContents for other
                // item types; a different filename or differing bytes make the result false.
                if (!Arrays.equals(this.contents, other instanceof FileEntry ? ((FileEntry) other).contents : other.getContents())) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        } else {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Mixes the filename hash with the element-wise array hash using multiplier 1000003, so
        // entries that are equal always hash the same.
        return (this.filename.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.contents);
    }

    @Override
    public String toString() {
        // Prints every byte of contents, so the text grows with the file size.
        return HtmlUtils.newBuilder("File{filename=").append(this.filename).append(", contents=").append(Arrays.toString(this.contents)).append("}").toString();
    }
}
