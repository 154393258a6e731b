/*
 * Stand-in for the AutoUpdate library (com.cretin.www.cretinautoupdatelibrary): opens the
 * connection an update download reads from.
 */
package com.cretin.www.cretinautoupdatelibrary.model;

import java.io.IOException;
import java.io.InputStream;

public interface DownloadConnectionCreator {
    InputStream open(String url) throws IOException;
}
