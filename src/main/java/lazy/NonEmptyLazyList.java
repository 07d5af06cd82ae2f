package lazy;

import java.util.List;

import dg.Element;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import nf.Callback;

import org.jetbrains.annotations.NotNull;

public final class NonEmptyLazyList extends LazyList {
    public NonEmptyLazyList(@NotNull StorageManager storageManager, @NotNull Callback<? extends List<? extends Element>> compute) {
        super(storageManager, compute);
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty without forcing the lazy computation, so callers can skip
        // evaluating the list just to test emptiness.
        return false;
    }
}
