// Skin texture: overlays a skin-pore texture (u_Texture1) on the image (sTexture) inside the face
// mask (u_Texture2), scaled by skinTextureIntensity.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
uniform float skinTextureIntensity;
varying vec2 vTexCoord;

void main() {
    vec4 image = texture2D(sTexture, vTexCoord);
    vec3 detail = texture2D(u_Texture1, vTexCoord).rgb;
    float mask = texture2D(u_Texture2, vTexCoord).r;
    // overlay blend of the texture on the image
    vec3 low = 2.0 * image.rgb * detail;
    vec3 high = 1.0 - 2.0 * (1.0 - image.rgb) * (1.0 - detail);
    vec3 overlay = mix(low, high, step(0.5, image.rgb));
    gl_FragColor = vec4(mix(image.rgb, overlay, mask * skinTextureIntensity), image.a);
}
