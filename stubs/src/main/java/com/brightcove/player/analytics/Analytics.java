// Stand-in for the Brightcove player SDK (not served by any registry here): the analytics settings of a
// video view (account, source, destination); no analytics are sent.
package com.brightcove.player.analytics;

public class Analytics {
    private String account;
    private String source;
    private String destination;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
}
