/*
 * Fills a film details layout from a MovieInfo and reports Play button clicks through
 * OnPlayListener. setData sets title and plot, builds the details text line by line from the
 * fields that have a value, and loads the poster with Glide when a poster address is given.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.MovieInfo;

/**
 * Film details from the panel: poster, title, the known details and the plot, and a Play button.
 */
public class VodMovieView extends LinearLayout {
    private ImageView ivPoster;
    private TextView tvTitle, tvDetails, tvPlot;
    private OnPlayListener action;

    public VodMovieView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_dialog_padding);
        setPadding(padding, padding, padding, padding);
        // Attaches the layout to this view, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_vod_movie, this);
        ivPoster = findViewById(R.id.menu_movie_poster);
        tvTitle = findViewById(R.id.menu_movie_title);
        tvDetails = findViewById(R.id.menu_movie_details);
        tvPlot = findViewById(R.id.menu_movie_plot);
        findViewById(R.id.menu_movie_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setAction are ignored.
                if (action != null) action.onPlay();
            }
        });
    }

    public void setData(MovieInfo info) {
        tvTitle.setText(info.getMovieName());
        // The order of these calls is the order of the lines on screen.
        StringBuilder details = new StringBuilder();
        addLine(details, R.string.menu_movie_director, info.director);
        addLine(details, R.string.menu_movie_actors, info.actors);
        addLine(details, R.string.menu_movie_genre, info.genre);
        addLine(details, R.string.menu_movie_release, info.releaseDate);
        addLine(details, R.string.menu_movie_duration, info.duration);
        addLine(details, R.string.menu_movie_rating, info.rating);
        tvDetails.setText(details);
        tvPlot.setText(info.plot);
        if (!TextUtils.isEmpty(info.poster)) {
            Glide.with(getContext()).load(info.poster).into(ivPoster);
        }
    }

    // Unknown (empty) details are left out.
    private void addLine(StringBuilder text, int label, String value) {
        // Each label is a format string taking the value; lines are joined with newlines and the
        // first has none before it. Example: director "A", empty actors and genre "B" give two
        // lines, director then genre.
        if (!TextUtils.isEmpty(value)) {
            if (text.length() > 0) text.append('\n');
            text.append(getResources().getString(label, value));
        }
    }

    public void setAction(OnPlayListener action) {
        this.action = action;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
