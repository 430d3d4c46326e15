// Structure, step 1: the local detail of the image, its difference from the mean of a 5x5
// neighbourhood spaced bstep pixels apart (u_Size is the image size in pixels). The difference
// is stored around 0.5 so negative detail survives the texture.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 u_Size;
uniform float bstep;

void main() {
    vec2 texel = bstep / max(u_Size, vec2(1.0));
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = vec3(0.0);
    for (int y = -2; y <= 2; y++) {
        for (int x = -2; x <= 2; x++) {
            sum += texture2D(inputImageTexture, clamp(textureCoordinate + texel * vec2(float(x), float(y)), 0.0, 1.0)).rgb;
        }
    }
    vec3 detail = color.rgb - sum / 25.0;
    gl_FragColor = vec4(clamp(detail + 0.5, 0.0, 1.0), 1.0);
}
