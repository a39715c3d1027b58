package com.galtevel.playersub.model;

/**
 * Film details from the panel; the film itself is attached so that it can be played.
 */
public class MovieInfo {
    public String movieName;
    public String director;
    public String actors;
    public String genre;
    public String releaseDate;
    public String duration;
    public String rating;
    public String plot;
    public String poster;
    private transient VodChan vodChan;

    public VodChan getVodChan() {
        return vodChan;
    }

    public void setVodChan(VodChan vodChan) {
        this.vodChan = vodChan;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }
}
