// Luminous skin: lightens the image (sTexture) towards its smoothed version (u_Texture1) with a
// screen blend, so the skin looks brighter and more even.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
varying vec2 vTexCoord;

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec3 smoothed = texture2D(u_Texture1, vTexCoord).rgb;
    vec3 screen = 1.0 - (1.0 - image.rgb) * (1.0 - smoothed);
    gl_FragColor = vec4(mix(image.rgb, screen, 0.3), image.a);
}
