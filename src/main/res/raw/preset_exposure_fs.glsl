precision mediump float;
uniform sampler2D u_Texture0;
uniform float u_Exposure;
varying vec2 v_TexCoordinate;
void main() {
    vec4 color = texture2D(u_Texture0, v_TexCoordinate);
    gl_FragColor = vec4(clamp(color.rgb * pow(2.0, u_Exposure * 0.25), 0.0, 1.0), color.a);
}
