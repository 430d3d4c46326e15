// Texture drawer for the face animation view: draws the frame opaque (alpha forced to 1), so a
// video frame with an empty alpha channel still shows.
precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D texture;

void main() {
    gl_FragColor = vec4(texture2D(texture, vTexCoord).rgb, 1.0);
}
