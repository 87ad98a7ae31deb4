precision mediump float;
uniform sampler2D u_Texture0;
uniform float u_Gamma;
varying vec2 v_TexCoordinate;
void main() {
    vec4 color = texture2D(u_Texture0, v_TexCoordinate);
    gl_FragColor = vec4(pow(color.rgb, vec3(1.0 / max(u_Gamma, 0.01))), color.a);
}
