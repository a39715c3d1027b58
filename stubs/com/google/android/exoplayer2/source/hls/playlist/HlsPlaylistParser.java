// Stand-in for ExoPlayer's HlsPlaylistParser: reads the #EXT-X-MEDIA audio and subtitle renditions of a master playlist; variants and media playlists are not read.
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser {
    private static final String TAG_MEDIA = "#EXT-X-MEDIA:";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    // the renditions by track type (TYPE=AUDIO: C.TRACK_TYPE_AUDIO, TYPE=SUBTITLES: C.TRACK_TYPE_TEXT) in the
    // playlist's order, each a Format with GROUP-ID as id, NAME as label and LANGUAGE
    public Map<Integer, List<Format>> parseRenditions(InputStream in) throws IOException {
        Map<Integer, List<Format>> renditions = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!line.startsWith(TAG_MEDIA)) {
                continue;
            }
            Map<String, String> attributes = new HashMap<>();
            Matcher matcher = ATTRIBUTE.matcher(line.substring(TAG_MEDIA.length()));
            while (matcher.find()) {
                attributes.put(matcher.group(1), matcher.group(2).replace("\"", ""));
            }
            String type = attributes.get("TYPE");
            if (!"AUDIO".equals(type) && !"SUBTITLES".equals(type)) {
                continue;
            }
            int trackType = "AUDIO".equals(type) ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
            if (!renditions.containsKey(trackType)) {
                renditions.put(trackType, new ArrayList<Format>());
            }
            renditions.get(trackType).add(new Format(attributes.get("GROUP-ID"), attributes.get("NAME"),
                    trackType == C.TRACK_TYPE_TEXT ? "text/vtt" : null, attributes.get("LANGUAGE")));
        }
        return renditions;
    }
}
