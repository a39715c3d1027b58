/*
 * Wraps a ChanViewNew in a fixed-width frame, unwraps film containers into its rows and turns its
 * click and long-press callbacks into OnChannelAction calls, dropping selection and left/right
 * events.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChanContainer;
import com.galtevel.playersub.widget.Focusable;

import java.util.ArrayList;
import java.util.List;

/**
 * The film list shown beside the menu: a ChanViewNew of VodChans with favourite and lock marks.
 * A click reports the row index as the tag, a long press the row for the favourite dialog.
 */
public class ChannelMenuView extends FrameLayout implements Focusable {
    private final ChanViewNew list;
    private OnChannelAction action;

    public ChannelMenuView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width),
                ViewGroup.LayoutParams.MATCH_PARENT));
        list = new ChanViewNew(context);
        // Favourite and lock marks on, read from each film's own flags.
        list.setShowIcon(true);
        addView(list);
        list.setOnAction(new ChanViewNew.OnActionListener() {
            @Override
            public void onItemSelect(int position) {
            }

            @Override
            public void onPrevious() {
            }

            @Override
            public void onItemClick(int position) {
                if (action != null) action.onChannelClick(position);
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onItemLongClick(int position) {
                if (action != null) action.onChannelLongClick(position);
            }
        });
    }

    public void setData(List<VodChanContainer> containers) {
        List<VodChan> chans = new ArrayList<>();
        // Row i holds the film of container i, so positions reported back index the caller's list.
        for (VodChanContainer container : containers) {
            chans.add(container.vodChan);
        }
        list.setItems(chans);
    }

    /** Marks the playing film's row; focus stays where it is. */
    public void setPosition(int position) {
        // Uses select rather than ChanViewNew.setPosition, which would request focus; the
        // selection callback set above is empty, so nothing is reported.
        list.select(position);
    }

    public void setOnAction(OnChannelAction action) {
        this.action = action;
    }

    @Override
    public void refresh() {
        list.refresh();
    }

    @Override
    public void getFocus() {
        list.getFocus();
    }

    public interface OnChannelAction {
        /**
         * tag is the row position, passed on unchanged from the list.
         */
        void onChannelClick(int tag);

        void onChannelLongClick(int position);
    }
}
