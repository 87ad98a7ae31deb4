// The second input inside a circle around currPoint, the first input outside it.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 currPoint;

void main() {
    float inside = step(distance(textureCoordinate, currPoint), 0.15);
    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), texture2D(inputImageTexture2, textureCoordinate), inside);
}
