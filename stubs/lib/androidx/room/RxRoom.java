// Stand-in for androidx.room:room-rxjava2 (RxRoom), which no registry this project uses serves.
// Only createFlowable, as the hand-written DAO calls it: the query runs on subscription and again
// each time one of the named tables changes.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private static final Object CHANGED = new Object();

    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(CHANGED);
                    }
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(CHANGED);
        }, BackpressureStrategy.LATEST);
        // A query that finds no row emits nothing for that change.
        return changes.observeOn(Schedulers.from(database.getQueryExecutor()))
                .concatMapMaybe(change -> Maybe.fromCallable(() -> {
                    if (!inTransaction) {
                        return callable.call();
                    }
                    database.beginTransaction();
                    try {
                        T result = callable.call();
                        database.setTransactionSuccessful();
                        return result;
                    } finally {
                        database.endTransaction();
                    }
                }));
    }
}
