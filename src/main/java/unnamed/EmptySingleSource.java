package unnamed;

/**
 * Declares no fields or methods and holds no state.
 */
public final class EmptySingleSource<T> implements SingleSource<T>
{
}
