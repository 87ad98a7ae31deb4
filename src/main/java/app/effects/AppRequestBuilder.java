/*
 * A request builder subclass whose overrides forward to the superclass and cast the result back to
 * AppRequestBuilder, so a caller chaining calls keeps this type. The constructor passes its four
 * arguments straight to the superclass. The model setters J, K and L all go through M, and J also
 * merges an extra options object after the model is set. The methods returning a are the option
 * setters inherited from that base type. Most of them delegate to super, but v goes through w, i
 * changes the instance in place, and d_4 returns this class's own clone().
 */
package app.effects;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import e.e.a.c_2;
import e.e.a.g_2;
import e.e.a.j_2;
import e.e.a.k_2;
import e.e.a.p.m;
import e.e.a.p.n;
import e.e.a.p.s;
import e.e.a.p.w.c.l_2;
import e.e.a.t.a;
import e.e.a.t.e_2;
import e.e.a.t.f_2;

/**
 * Every cast in this class throws ClassCastException if a superclass method returns an object of
 * another runtime class, so each of them depends on the superclass returning this instance or a
 * copy of the same class.
 */
public class AppRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {

    public AppRequestBuilder(@NonNull c_2 glide, @NonNull k_2 requestManager,
                             @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 A(@Nullable e_2 listener) {
        return (AppRequestBuilder<TranscodeType>) super.A(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 I(@Nullable e_2 requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.I(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 B_2(@NonNull a requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.B_2(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 J(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // M sets the model first, and then B_2 merges options built by f_2.B from e.e.a.u.a.c(A).
        // Here A without parentheses is the inherited field, not the method above.
        return (AppRequestBuilder<TranscodeType>) M(resourceId).B_2(f_2.B(e.e.a.u.a.c(A)));
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 K(@Nullable Object model) {
        // Unlike J, the object and String variants pass straight to M and merge no extra options.
        return (AppRequestBuilder<TranscodeType>) M(model);
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 L(@Nullable String url) {
        return (AppRequestBuilder<TranscodeType>) M(url);
    }

    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        // This is a covariant override: the copy comes back already typed as AppRequestBuilder,
        // which lets d_4 return it without another cast.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public a a(@NonNull a requestOptions) {
        // The merge goes through the superclass B_2 rather than super.a, so merging options
        // through the base type takes the same path as B_2 above.
        return (AppRequestBuilder<TranscodeType>) super.B_2(requestOptions);
    }

    @Override
    @NonNull
    public a b() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public a c() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    @CheckResult
    public a d_4() {
        // This returns the covariant clone() above instead of delegating to the superclass d_4.
        return clone();
    }

    @CheckResult
    @NonNull
    @Override
    public a e(@NonNull Class resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public a f(@NonNull e.e.a.p.u.k_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public a g(@NonNull l_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public a j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public a k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public a l() {
        return (AppRequestBuilder<TranscodeType>) super.l();
    }

    @CheckResult
    @NonNull
    @Override
    public a n(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.n(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public a o(@DrawableRes int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.o(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public a p(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.p(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public a q(@NonNull g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.q(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public a s(@NonNull n option, @NonNull Object value) {
        return (AppRequestBuilder<TranscodeType>) super.s(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public a t(@NonNull m key) {
        return (AppRequestBuilder<TranscodeType>) super.t(key);
    }

    @CheckResult
    @NonNull
    @Override
    public a u(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.u(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public a v(@NonNull s transformation) {
        // It does not call super.v. It hands the transformation to the inherited w with a second
        // argument of true.
        return (AppRequestBuilder<TranscodeType>) w(transformation, true);
    }

    @Override
    @NonNull
    public a i() {
        // It sets the inherited flag t directly and returns this same instance, with no copy and
        // no superclass call. Every holder of this builder therefore sees the change.
        t = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public a z(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.z(enabled);
    }
}
