/*
 * Shows one product whose id comes from the intent extras, under a header image with a toolbar
 * that becomes opaque as the page scrolls. onCreate binds the views and the toolbar, loads the
 * Product from ProductController and fills each text section. A section whose field is null or
 * empty has both its title and its value hidden. The image path is rebuilt into an address that
 * Picasso loads when the device is connected. onScrollChanged sets the toolbar alpha and the
 * image's parallax offset, and the share menu item builds a product link from the product id.
 */
package ar.com.obletra.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.controllers.ProductController;
import ar.com.obletra.helpers.Constants;
import ar.com.obletra.helpers.IntentHelper;
import ar.com.obletra.helpers.NetworkHelper;
import ar.com.obletra.models.Product;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

public class ProductDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {

    // Layout
    private View mToolbarView;
    private ObservableScrollView mScrollView;
    private int mParallaxImageHeight;
    /**
     * Toggled by taps on the image; while it is true, the contact bar is hidden.
     */
    public boolean isImageFitToScreen = false;

    private Integer id;
    private Product product;

    private TextView tvCode;
    private TextView tvIntrotext;
    private TextView tvEquivalences;
    private TextView tvMark;
    private TextView tvEquivalenceTitle;
    private TextView tvMarkTitle;
    private ImageView mImageView;
    private Toolbar toolbar;
    private RelativeLayout rlContact;
    private TextView tvPrice;
    private TextView tvDate;
    private TextView tvPriceTitle;
    private TextView tvDateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parallaxtoolbarscrollview);

        setSupportActionBar(findViewById(R.id.toolbar));

        this.tvCode = findViewById(R.id.code);
        this.tvIntrotext = findViewById(R.id.introtext);
        this.tvEquivalences = findViewById(R.id.equivalences);
        this.tvMark = findViewById(R.id.mark);
        this.tvEquivalenceTitle = findViewById(R.id.equivalences_title);
        this.tvMarkTitle = findViewById(R.id.mark_title);
        this.mImageView = findViewById(R.id.image);
        this.mScrollView = findViewById(R.id.scroll);
        // Registers this activity so the scroll view calls onScrollChanged on every scroll.
        this.mScrollView.setScrollViewCallbacks(this);
        this.rlContact = findViewById(R.id.rl_contact);

        this.tvPrice = findViewById(R.id.tv_price);
        this.tvDate = findViewById(R.id.tv_date);
        this.tvPriceTitle = findViewById(R.id.tv_price_title);
        this.tvDateTitle = findViewById(R.id.tv_date_title);

        // This toolbar replaces the one installed above as the support action bar, and
        // onScrollChanged recolors this one.
        toolbar = findViewById(R.id.toolbar_state_detail);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.lb_service));
        }

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImageFitToScreen) {
                    isImageFitToScreen = false;
                    rlContact.setVisibility(View.VISIBLE);
                } else {
                    isImageFitToScreen = true;
                    rlContact.setVisibility(View.GONE);
                }
            }
        });

        // Pixel height of the header image; the toolbar reaches full opacity once the scroll
        // reaches this distance.
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, and that id is then looked up as it
            // is.
            this.id = bundle.getInt(Constants.ARG_ID);

            this.product = ProductController.getInstance().getProductById(id);

            if (product != null) {
                if (this.product.code != null) {
                    this.tvCode.setText(this.product.code);
                    // When a code is present, it replaces the generic service title.
                    getSupportActionBar().setTitle(this.product.code);
                }

                if (this.product.introtext != null) {
                    this.tvIntrotext.setText(Html.fromHtml(this.product.introtext));
                }

                if (this.product.textfull != null && !this.product.textfull.equals("")) {
                    // If introtext already produced text, textfull follows it after an HTML line
                    // break; otherwise textfull is shown alone. setSingleLine(false) lets the
                    // combined text wrap.
                    String text = this.tvIntrotext.getText().length() > 0 ? this.tvIntrotext.getText() + "<br>" + this.product.textfull : this.product.textfull;
                    this.tvIntrotext.setSingleLine(false);
                    this.tvIntrotext.setText(Html.fromHtml(text));
                }

                if (this.product.equivalences != null && !this.product.equivalences.equals("")) {
                    this.tvEquivalences.setText(this.product.equivalences);

                } else {
                    this.tvEquivalences.setVisibility(View.GONE);
                    this.tvEquivalenceTitle.setVisibility(View.GONE);
                }

                if (this.product.mark != null && !this.product.mark.equals("")) {
                    this.tvMark.setText(this.product.mark);
                } else {
                    this.tvMarkTitle.setVisibility(View.GONE);
                    this.tvMark.setVisibility(View.GONE);
                }

                if (this.product.price != null && !this.product.price.equals("")) {
                    // The price is appended to whatever text the layout already gave tvPrice, so a
                    // prefix such as "$ " becomes "$ 150" for price "150".
                    String price = this.tvPrice.getText().toString() + this.product.price;
                    this.tvPrice.setText(price);
                } else {
                    this.tvPriceTitle.setVisibility(View.GONE);
                    this.tvPrice.setVisibility(View.GONE);
                }

                if (this.product.dateUpdate != null && !this.product.dateUpdate.equals("")) {
                    this.tvDate.setText(this.product.dateUpdate);
                } else {
                    this.tvDateTitle.setVisibility(View.GONE);
                    this.tvDate.setVisibility(View.GONE);
                }

                // The image path needs at least four "/" segments and a dot in the fourth. The
                // first three segments are kept, and the fourth keeps its extension while its name
                // is upper-cased, so "a/b/c/foto.jpg" becomes "a/b/c/FOTO.jpg" after the base
                // address.
                String[] itemPathFull = this.product.image.split("/");
                String nameImageSplit = itemPathFull[3].split("\\.")[0].toUpperCase();
                String extensionImage = itemPathFull[3].split("\\.")[1];

                String image = "https://www.parts-store.example/" + itemPathFull[0] + "/" + itemPathFull[1] + "/" + itemPathFull[2] + "/" + nameImageSplit + "." + extensionImage;

                // Offline, the "not available" drawable is shown directly; online, Picasso shows
                // the same drawable while loading and on error.
                if (NetworkHelper.isConnected()) {
                    Picasso.with(getApplicationContext()).load(image)
                            .placeholder(R.drawable.imagennodisponible)
                            .error(R.drawable.imagennodisponible)
                            .into(mImageView);

                } else
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.imagennodisponible));
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the toolbar alpha and the image offset for the restored scroll position, since
        // no scroll event reports it.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // Alpha is the scroll as a fraction of the image height, capped at 1. With a 300px image,
        // scrollY 150 gives 0.5 and scrollY 600 gives 1.
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // The image moves down by half the scroll, using integer division, so scrollY 151 moves it
        // 75px.
        ViewHelper.setTranslationY(mImageView, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idItem = item.getItemId();

        // The share text wraps a link built from the product id. The item is reported as handled
        // even when no product was loaded.
        if (idItem == R.id.action_share) {
            if (this.product != null) {
                String url = "https://www.parts-store.example/" + this.product.id + "/producto";
                IntentHelper.shareItem(this, getResources().getString(R.string.share_msg, url), "");
            }
            return true;
        }

        // Every other menu item is passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
