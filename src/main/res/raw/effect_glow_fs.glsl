// Skin smoothing, pass 2: the horizontal half of the local mean (u_Texture1 holds the vertical
// half) goes to rgb; alpha keeps how far the image (sTexture) lies from that mean.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
varying vec2 vTexCoord;
varying vec2 blurCoordinates[9];

void main() {
    vec3 mean = texture2D(u_Texture1, clamp(blurCoordinates[4], 0.0, 1.0)).rgb * 0.20236;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[3], 0.0, 1.0)).rgb * 0.17971;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[5], 0.0, 1.0)).rgb * 0.17971;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[2], 0.0, 1.0)).rgb * 0.12586;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[6], 0.0, 1.0)).rgb * 0.12586;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[1], 0.0, 1.0)).rgb * 0.06947;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[7], 0.0, 1.0)).rgb * 0.06947;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[0], 0.0, 1.0)).rgb * 0.02378;
    mean += texture2D(u_Texture1, clamp(blurCoordinates[8], 0.0, 1.0)).rgb * 0.02378;
    vec3 image = texture2D(sTexture, vTexCoord).rgb;
    float deviation = abs(dot(image - mean, vec3(0.299, 0.587, 0.114)));
    gl_FragColor = vec4(mean, clamp(deviation * 4.0, 0.0, 1.0));
}
