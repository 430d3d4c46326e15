// Spot map, dark spots: how much darker the image (sTexture) is than its blur (u_Texture1).
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
varying vec2 vTexCoord;

void main() {
    vec3 image = texture2D(sTexture, vTexCoord).rgb;
    vec3 blurred = texture2D(u_Texture1, vTexCoord).rgb;
    float dark = dot(blurred - image, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(vec3(clamp(dark * 4.0, 0.0, 1.0)), 1.0);
}
