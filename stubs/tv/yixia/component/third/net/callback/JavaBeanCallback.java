// Stand-in for the maker's networking library: a callback that turns the body into T with Gson.
package tv.yixia.component.third.net.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

public abstract class JavaBeanCallback<T> {
    public abstract void onSuccess(NetResponse<T> response);

    public abstract void onFailure(NetException e);

    public T convert(String body) {
        Class<?> c = getClass();
        Type t = c.getGenericSuperclass();
        while (!(t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == JavaBeanCallback.class)) {
            c = c.getSuperclass();
            t = c.getGenericSuperclass();
        }
        return new Gson().fromJson(body, ((ParameterizedType) t).getActualTypeArguments()[0]);
    }
}
