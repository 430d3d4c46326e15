// Brighten eyes: inside two round eye areas (centres center1 and center2, radii radius1 and
// radius2, all in pixels of a width x height image) that the eye mask (inputImageTexture2, red)
// covers, the image (inputImageTexture) is brightened and given a little contrast by brighten.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float width;
uniform float height;
uniform float radius1;
uniform float radius2;
uniform float brighten;
uniform vec2 center1;
uniform vec2 center2;

void main() {
    vec4 image = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec2 pixel = textureCoordinate * vec2(width, height);
    float eye1 = 1.0 - smoothstep(radius1 * 0.6, max(radius1, 0.0001), distance(pixel, center1));
    float eye2 = 1.0 - smoothstep(radius2 * 0.6, max(radius2, 0.0001), distance(pixel, center2));
    float amount = clamp(max(eye1, eye2) * mask * brighten, 0.0, 1.0);
    vec3 bright = clamp((image.rgb - 0.5) * 1.15 + 0.5 + 0.12, 0.0, 1.0);
    gl_FragColor = vec4(mix(image.rgb, bright, amount), image.a);
}
