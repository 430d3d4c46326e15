/*
 * Concatenates MP4 files with mp4parser. Every input is parsed, and its sound and video tracks are
 * gathered in input order. Each kind is joined into one AppendTrack, and the combined movie is
 * written to the output path.
 */
package app.dispatch;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import app.util3.FileUtil;

public final class Mp4Merger {
    /**
     * The list order is the playback order. A parse failure surfaces as an IOException.
     */
    public static void concatVideos(List<String> videos, String output) throws IOException {
        File outputFile = FileUtil.toFile(output);
        List<Movie> movies = new ArrayList<>();
        for (String video : videos) {
            Movie m = MovieCreator.build(video);
            movies.add(m);
        }
        LinkedList<Track> audioTracks = new LinkedList<>();
        LinkedList<Track> videoTracks = new LinkedList<>();
        for (Movie m : movies) {
            for (Track track : m.getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                }
            }
        }
        Movie result = new Movie();
        // A kind of track is added only if at least one input has it, so inputs with no audio
        // yield a video-only result.
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        }
        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        Container out = new DefaultMp4Builder().build(result);

        // Opening with "rw" keeps the old length of an existing file, so truncating at the written
        // position drops leftover bytes.
        FileChannel fc = new RandomAccessFile(outputFile, "rw").getChannel();
        try {
            out.writeContainer(fc);
            fc.truncate(fc.position());
        } finally {
            // The channel and every parsed track are closed even when writing fails.
            fc.close();
            for (Movie m : movies) {
                for (Track track : m.getTracks()) {
                    track.close();
                }
            }
        }
    }
}
