// Box blur: the mean of the 3x3 grid of taps.
precision mediump float;
uniform sampler2D sTexture;
varying vec2 vTexCoord;
varying vec2 boxCoordinates[9];

void main() {
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        sum += texture2D(sTexture, clamp(boxCoordinates[i], 0.0, 1.0));
    }
    gl_FragColor = sum / 9.0;
}
