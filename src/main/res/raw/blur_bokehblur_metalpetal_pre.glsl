// Bokeh blur, prepare: lifts the highlights so bright spots bloom into discs in the blur passes.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float brightness;

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    float boost = 1.0 + brightness * smoothstep(0.7, 1.0, luma);
    gl_FragColor = vec4(color.rgb * boost, color.a);
}
