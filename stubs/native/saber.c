/*
 * Stand-in for the maker's native saber library (libsaber), which cannot be had: it builds the
 * mesh that SaberCalculator.nativeGenSaberMeshData returns, a band around each line of points.
 * Each point of the stretch between the start and end fractions of the line's length gets two
 * vertices, half the given width to either side along the line's normal; the texture coordinates
 * are the fraction along the line and -1 or 1 across it, and each segment is two triangles.
 * Built by the app module's build into target/native/libsaber.so.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

typedef struct {
    float *v, *t;
    int *i;
    int nv, ni;
} Mesh;

static void vertex(Mesh *m, float x, float y, float s, float side) {
    m->v[2 * m->nv] = x;
    m->v[2 * m->nv + 1] = y;
    m->t[2 * m->nv] = s;
    m->t[2 * m->nv + 1] = side;
    m->nv++;
}

/* The point at distance d along the line of n points with cumulative lengths len. */
static void pointAt(const float *p, const float *len, int n, float d, float *x, float *y) {
    int k = 1;
    while (k < n - 1 && len[k] < d) k++;
    float seg = len[k] - len[k - 1];
    float f = seg > 0 ? (d - len[k - 1]) / seg : 0;
    *x = p[2 * (k - 1)] + (p[2 * k] - p[2 * (k - 1)]) * f;
    *y = p[2 * (k - 1) + 1] + (p[2 * k + 1] - p[2 * (k - 1) + 1]) * f;
}

static void band(Mesh *m, const float *p, int n, float half, float start, float end, int clockwise) {
    if (n < 2) return;
    float *len = malloc(sizeof(float) * n);
    len[0] = 0;
    for (int k = 1; k < n; k++) {
        len[k] = len[k - 1] + hypotf(p[2 * k] - p[2 * k - 2], p[2 * k + 1] - p[2 * k - 1]);
    }
    float total = len[n - 1];
    float from = start * total, to = end * total;
    if (total <= 0 || to <= from) {
        free(len);
        return;
    }
    /* the stretch: its first point, the inner points, its last point */
    float *q = malloc(sizeof(float) * 2 * (n + 2));
    float *s = malloc(sizeof(float) * (n + 2));
    int c = 0;
    pointAt(p, len, n, from, &q[0], &q[1]);
    s[c++] = from;
    for (int k = 1; k < n - 1; k++) {
        if (len[k] > from && len[k] < to) {
            q[2 * c] = p[2 * k];
            q[2 * c + 1] = p[2 * k + 1];
            s[c++] = len[k];
        }
    }
    pointAt(p, len, n, to, &q[2 * c], &q[2 * c + 1]);
    s[c++] = to;
    float side = clockwise ? -1.f : 1.f;
    int first = m->nv;
    for (int k = 0; k < c; k++) {
        int a = k > 0 ? k - 1 : k, b = k < c - 1 ? k + 1 : k;
        float dx = q[2 * b] - q[2 * a], dy = q[2 * b + 1] - q[2 * a + 1];
        float d = hypotf(dx, dy);
        float nx = d > 0 ? -dy / d : 0, ny = d > 0 ? dx / d : 1;
        float u = (s[k] - from) / (to - from);
        vertex(m, q[2 * k] + side * nx * half, q[2 * k + 1] + side * ny * half, u, 1.f);
        vertex(m, q[2 * k] - side * nx * half, q[2 * k + 1] - side * ny * half, u, -1.f);
    }
    for (int k = 0; k < c - 1; k++) {
        int o = first + 2 * k;
        int tri[6] = {o, o + 1, o + 2, o + 1, o + 3, o + 2};
        for (int j = 0; j < 6; j++) m->i[m->ni++] = tri[j];
    }
    free(q);
    free(s);
    free(len);
}

JNIEXPORT jobject JNICALL
Java_com_garviria_filterset_saber_sup_SaberCalculator_nativeGenSaberMeshData(
        JNIEnv *env, jclass clazz, jobject contours, jfloat half, jfloat start, jfloat end, jboolean clockwise) {
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    int count = (*env)->CallIntMethod(env, contours, size);
    int points = 0;
    for (int c = 0; c < count; c++) {
        jfloatArray line = (jfloatArray) (*env)->CallObjectMethod(env, contours, get, c);
        points += (*env)->GetArrayLength(env, line) / 2 + 2;
    }
    Mesh m;
    m.v = malloc(sizeof(float) * 4 * (points + 1));
    m.t = malloc(sizeof(float) * 4 * (points + 1));
    m.i = malloc(sizeof(int) * 6 * (points + 1));
    m.nv = 0;
    m.ni = 0;
    for (int c = 0; c < count; c++) {
        jfloatArray line = (jfloatArray) (*env)->CallObjectMethod(env, contours, get, c);
        int n = (*env)->GetArrayLength(env, line) / 2;
        jfloat *p = (*env)->GetFloatArrayElements(env, line, NULL);
        band(&m, p, n, half, start, end, clockwise);
        (*env)->ReleaseFloatArrayElements(env, line, p, JNI_ABORT);
    }
    jfloatArray vertices = (*env)->NewFloatArray(env, 2 * m.nv);
    (*env)->SetFloatArrayRegion(env, vertices, 0, 2 * m.nv, m.v);
    jfloatArray texCoords = (*env)->NewFloatArray(env, 2 * m.nv);
    (*env)->SetFloatArrayRegion(env, texCoords, 0, 2 * m.nv, m.t);
    jintArray indices = (*env)->NewIntArray(env, m.ni);
    (*env)->SetIntArrayRegion(env, indices, 0, m.ni, m.i);
    free(m.v);
    free(m.t);
    free(m.i);
    jclass meshClass = (*env)->FindClass(env, "com/garviria/filterset/saber/data/MeshData");
    jmethodID init = (*env)->GetMethodID(env, meshClass, "<init>", "([F[F[I)V");
    return (*env)->NewObject(env, meshClass, init, vertices, texCoords, indices);
}
