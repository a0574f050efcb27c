package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;

/**
 * Declares no fields or methods and holds no state.
 */
public final class EmptySingleSource<T> implements SingleSource<T>
{
	/**
	 * The observer is subscribed and then hears nothing: no value and no error.
	 */
	@Override
	public void subscribe(SingleObserver<? super T> observer)
	{
		observer.onSubscribe(Disposables.disposed());
	}
}
