package app.export;

public class VideoExporter {
}
