// Stand-in for the shrunk image loader: hands each call on to Picasso 2.5.2, which loads the
// image from its URL into the ImageView.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class e_2 {
    private final Picasso picasso;
    private RequestCreator request;

    private e_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static e_2 b(Context context) {
        return new e_2(Picasso.with(context));
    }

    public e_2 a(String url) {
        request = picasso.load(url);
        return this;
    }

    public e_2 a(int placeholderRes) {
        request.placeholder(placeholderRes);
        return this;
    }

    public e_2 b(int errorRes) {
        request.error(errorRes);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
