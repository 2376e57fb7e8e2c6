// Stand-in for the bill_ijkplayer source bean (not served): one stream of a PlayerView; PlayerView reads only its url.
package com.bill.bill_ijkplayer.bean;

public class VideoijkBean {
    private final String url;

    public VideoijkBean(String stream, String url, String remarks) {
        this.url = url;
    }

    public String getUrl() { return url; }
}
