// Teeth whitening: inside the teeth mask (maskTexture, red) yellow is taken out of the image
// (inputImageTexture) and it is brightened a little, by strength.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D maskTexture;
uniform float strength;

void main() {
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(maskTexture, textureCoordinate).r;
    float luma = dot(image.rgb, vec3(0.299, 0.587, 0.114));
    vec3 whitened = mix(image.rgb, vec3(luma), 0.6) * 1.08;
    gl_FragColor = vec4(mix(image.rgb, clamp(whitened, 0.0, 1.0), mask * clamp(strength, 0.0, 1.0)), image.a);
}
