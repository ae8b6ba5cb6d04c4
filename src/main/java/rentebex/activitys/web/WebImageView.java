/*
 * Shows a remote image in an ImageView and keeps each downloaded bitmap in a map that every
 * instance shares, so a URL fetched once is shown at once afterwards. setUrl checks that map
 * first. Otherwise it queues a Volley ImageRequest on the app's shared queue, and the response
 * listener sets the bitmap and stores it under the URL.
 */
package rentebex.activitys.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import app.pay.HttpApi;
import sdk.util.KengLog;

import java.util.HashMap;
import java.util.Map;

public class WebImageView extends ImageView {

    /**
     * Static so all instances share it. Each constructor creates it only while it is still null,
     * so it exists before setUrl can run on any instance.
     */
    private static Map<String, Bitmap> _cacheIamge;

    public WebImageView(Context context) {
        super(context);
        if(_cacheIamge == null)
        {
            _cacheIamge = new HashMap<String, Bitmap>();
        }
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(_cacheIamge == null)
        {
            _cacheIamge = new HashMap<String, Bitmap>();
        }
    }

    public void setUrl(String url)
    {
        if(_cacheIamge.containsKey(url))
        {
            setImageBitmap(_cacheIamge.get(url));
            return;
        }
        KengLog.log("setUrl:"+url);
        // A max width and height of 0 ask Volley not to scale the image, and RGB_565 uses two
        // bytes per pixel instead of four.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                setImageBitmap(bitmap);
                _cacheIamge.put(url,bitmap);
            }
        }, 0, 0, Bitmap.Config.RGB_565,
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        HttpApi.getQueue().add(imageRequest);
    }
}
