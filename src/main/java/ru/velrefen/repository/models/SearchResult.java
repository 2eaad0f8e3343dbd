package ru.velrefen.repository.models;

/**
 * One hit of the global search: the found object itself (a Request, Advert or Document), its id
 * and the title to show.
 */
public class SearchResult {

    private final Object object;
    private final long id;
    private final String title;

    public SearchResult(Object object, long id, String title) {
        this.object = object;
        this.id = id;
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
