// Stand-in for the file picker library's audio entry, which is not served here: the sources only
// name it as a list's element type.
package com.havbyte.time.filepicker.filter.entity;

public class AudioFile {
}
