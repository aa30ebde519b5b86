/*
 * Holds url, data and version strings, either passed in directly or parsed from key=value lines in
 * a character array, plus an extra string set afterwards.
 */
package com.appsflyer.config;

import java.util.Scanner;

public class ServerConfig {
    private String data;
    private String url;
    private String version;
    private String extra;

    public ServerConfig(final String url, final String data, final String version) {
        this.url  = url;
        this.data = data;
        this.version = version;
    }


    /**
     * Each key must start its line exactly, in lowercase with no leading spaces. Other lines are
     * ignored, and a missing key leaves its field null.
     */
    public ServerConfig(final char[] content) {
        final String configString  = new String(content);
        Scanner scnr = new Scanner(configString);
        while (scnr.hasNextLine()) {
            /* process the line */
            final String line = scnr.nextLine();
            // A later line with the same key overwrites an earlier one. Values are trimmed, so
            // "data= abc " yields "abc".
            if (line.startsWith("url=")) {
                url = line.substring("url=".length()).trim();
            } else if (line.startsWith("version=")) {
                version = line.substring("version=".length()).trim();
            } else if (line.startsWith("data=")) {
                data = line.substring("data=".length()).trim();
            }
        }
        scnr.close();
    }

    public String getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
