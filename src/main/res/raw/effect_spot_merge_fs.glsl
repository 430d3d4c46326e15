// Spot map: the strongest of the dark (sTexture), bright (u_Texture1) and red (u_Texture2) maps.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
varying vec2 vTexCoord;

void main() {
    float dark = texture2D(sTexture, vTexCoord).r;
    float bright = texture2D(u_Texture1, vTexCoord).r;
    float red = texture2D(u_Texture2, vTexCoord).r;
    gl_FragColor = vec4(vec3(max(dark, max(bright, red))), 1.0);
}
