// Spot map, red spots: how much redder the image (sTexture) is than its blur (u_Texture1).
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
varying vec2 vTexCoord;

void main() {
    vec3 image = texture2D(sTexture, vTexCoord).rgb;
    vec3 blurred = texture2D(u_Texture1, vTexCoord).rgb;
    float red = (image.r - 0.5 * (image.g + image.b)) - (blurred.r - 0.5 * (blurred.g + blurred.b));
    gl_FragColor = vec4(vec3(clamp(red * 4.0, 0.0, 1.0)), 1.0);
}
