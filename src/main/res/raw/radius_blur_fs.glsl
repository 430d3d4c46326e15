// Radial focus blur: sharp at center (pixels) and increasingly blurred away from it. radius is the
// blur radius in pixels at the far corner; width and height are the image size in pixels.
precision highp float;
varying vec2 vTextureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 center;
uniform int radius;
uniform float width;
uniform float height;

void main() {
    vec2 size = vec2(max(width, 1.0), max(height, 1.0));
    vec2 pixel = vTextureCoordinate * size;
    float far = length(size);
    float amount = clamp(distance(pixel, center) / (0.5 * far), 0.0, 1.0);
    vec2 step = float(radius) * amount / size / 3.0;
    vec4 sum = vec4(0.0);
    for (int y = -3; y <= 3; y++) {
        for (int x = -3; x <= 3; x++) {
            sum += texture2D(inputImageTexture, clamp(vTextureCoordinate + step * vec2(float(x), float(y)), 0.0, 1.0));
        }
    }
    gl_FragColor = sum / 49.0;
}
