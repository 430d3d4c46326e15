// Side-by-side compare: left of subLine (0 to 1 across the width) shows the first input, right of
// it the second.
varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp float subLine;

void main() {
    if (textureCoordinate.x < subLine) {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(inputImageTexture2, textureCoordinate2);
    }
}
