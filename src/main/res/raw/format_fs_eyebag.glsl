// Eye bags: inside the eye-bag mask (maskTexture, red) the dark, low-frequency shading of the
// image (inputImageTexture) is replaced by that of the wider blur (blurTexture2) while the fine
// detail (image minus blurTexture) stays, by eyeBagStrength.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D blurTexture;
uniform sampler2D blurTexture2;
uniform sampler2D maskTexture;
uniform float eyeBagStrength;

void main() {
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    vec3 blurNear = texture2D(blurTexture, textureCoordinate).rgb;
    vec3 blurWide = texture2D(blurTexture2, textureCoordinate).rgb;
    float mask = texture2D(maskTexture, textureCoordinate).r;
    vec3 lifted = clamp(max(blurWide, blurNear) + (image.rgb - blurNear), 0.0, 1.0);
    gl_FragColor = vec4(mix(image.rgb, lifted, clamp(mask * eyeBagStrength, 0.0, 1.0)), image.a);
}
