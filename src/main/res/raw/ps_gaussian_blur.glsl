// Gaussian blur along one axis: the nine taps weighted by a Gaussian (sigma of about two taps).
precision mediump float;
uniform sampler2D sTexture;
uniform vec2 u_Size;
varying vec2 vTexCoord;
varying vec2 blurCoordinates[9];

void main() {
    vec4 sum = texture2D(sTexture, clamp(blurCoordinates[4], 0.0, 1.0)) * 0.20236;
    sum += texture2D(sTexture, clamp(blurCoordinates[3], 0.0, 1.0)) * 0.17971;
    sum += texture2D(sTexture, clamp(blurCoordinates[5], 0.0, 1.0)) * 0.17971;
    sum += texture2D(sTexture, clamp(blurCoordinates[2], 0.0, 1.0)) * 0.12586;
    sum += texture2D(sTexture, clamp(blurCoordinates[6], 0.0, 1.0)) * 0.12586;
    sum += texture2D(sTexture, clamp(blurCoordinates[1], 0.0, 1.0)) * 0.06947;
    sum += texture2D(sTexture, clamp(blurCoordinates[7], 0.0, 1.0)) * 0.06947;
    sum += texture2D(sTexture, clamp(blurCoordinates[0], 0.0, 1.0)) * 0.02378;
    sum += texture2D(sTexture, clamp(blurCoordinates[8], 0.0, 1.0)) * 0.02378;
    gl_FragColor = sum;
}
