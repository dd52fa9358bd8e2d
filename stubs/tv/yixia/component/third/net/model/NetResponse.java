// Stand-in for the maker's networking library: a parsed response.
package tv.yixia.component.third.net.model;

public class NetResponse<T> {
    private final T body;

    public NetResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
