precision mediump float;
uniform sampler2D u_Texture0;
uniform float u_GrainSize;
uniform float u_Amount;
uniform vec2 u_Size;
varying vec2 v_TexCoordinate;
float random(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }
void main() {
    vec4 color = texture2D(u_Texture0, v_TexCoordinate);
    vec2 cell = floor(v_TexCoordinate * u_Size / max(u_GrainSize, 1.0));
    float noise = random(cell) - 0.5;
    gl_FragColor = vec4(clamp(color.rgb + noise * u_Amount * 2.0, 0.0, 1.0), color.a);
}
