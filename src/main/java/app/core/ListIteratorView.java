/*
 * Read-only list iterator over the list behind a ReadOnlyStringList, starting at a given index.
 * Hand it on to further iteration with the delegate it creates once at construction. Moving and
 * index queries are forwarded to that delegate, while add, remove and set always throw, so the
 * owner's list can't be changed through this view.
 */
package app.core;

import java.util.ListIterator;

public final class ListIteratorView implements ListIterator<String> {
    public final int startIndex;
    public ListIterator<String> delegate;
    public final ReadOnlyStringList owner;


    public ListIteratorView(ReadOnlyStringList owner, int startIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
        // listIterator(startIndex) throws IndexOutOfBoundsException when the index is below 0 or
        // above the list's size; startIndex equal to the size gives an iterator that starts with
        // hasNext false.
        this.delegate = ReadOnlyStringList.delegateOf(this.owner).listIterator(this.startIndex);
    }


    @Override
    public void add(String element) {
        // Mutators throw UnsupportedOperationException instead of reaching the delegate.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override
    public String next() {
        return this.delegate.next();
    }

    @Override
    public int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override
    public String previous() {
        return this.delegate.previous();
    }

    @Override
    public int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String element) {
        throw new UnsupportedOperationException();
    }

}
