precision mediump float;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Radius;
uniform float u_Mix;
uniform vec2 u_Size;
varying vec2 v_TexCoordinate;
void main() {
    vec2 step = max(u_Radius, 0.5) / u_Size;
    vec4 sum = vec4(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture2D(u_Texture0, v_TexCoordinate + vec2(float(x), float(y)) * step * 0.5);
        }
    }
    vec4 blurred = sum / 25.0;
    vec4 under = texture2D(u_Texture1, v_TexCoordinate);
    gl_FragColor = u_Mix > 0.0 && under.a > 0.0 ? mix(under, blurred, clamp(u_Mix * 10.0, 0.0, 1.0)) : blurred;
}
