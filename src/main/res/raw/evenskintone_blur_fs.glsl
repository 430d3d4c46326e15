// Softens the skin mask: centre-weighted mean of the 3x3 taps (weights 4, 2, 1).
precision mediump float;
uniform sampler2D sTexture;
varying vec2 vTexCoord;
varying vec2 blurCoordinates[9];

void main() {
    vec4 sum = texture2D(sTexture, blurCoordinates[4]) * 4.0;
    sum += (texture2D(sTexture, blurCoordinates[1]) + texture2D(sTexture, blurCoordinates[3])
          + texture2D(sTexture, blurCoordinates[5]) + texture2D(sTexture, blurCoordinates[7])) * 2.0;
    sum += texture2D(sTexture, blurCoordinates[0]) + texture2D(sTexture, blurCoordinates[2])
          + texture2D(sTexture, blurCoordinates[6]) + texture2D(sTexture, blurCoordinates[8]);
    gl_FragColor = sum / 16.0;
}
