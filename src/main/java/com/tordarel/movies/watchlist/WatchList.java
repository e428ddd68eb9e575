/*
 * One movie saved to the watchlist: its name, description, poster URL, rating and trailer URL, and
 * the id DatabaseHandler gave it when it was read back.
 */
package com.tordarel.movies.watchlist;

public class WatchList {

    int _id;
    String _name;
    String _description;
    String _url;
    String _rating;
    String _youtubeurl;

    /** A movie not saved yet; the database gives it its id. */
    public WatchList(String name, String description, String url, String rating, String youtubeurl) {
        _name = name;
        _description = description;
        _url = url;
        _rating = rating;
        _youtubeurl = youtubeurl;
    }

    /** A movie read back from the database. */
    public WatchList(int id, String name, String description, String url, String rating, String youtubeurl) {
        this(name, description, url, rating, youtubeurl);
        _id = id;
    }

    public int getID() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public String get_url() {
        return _url;
    }

    public String get_rating() {
        return _rating;
    }

    public String get_youtubeurl() {
        return _youtubeurl;
    }
}
