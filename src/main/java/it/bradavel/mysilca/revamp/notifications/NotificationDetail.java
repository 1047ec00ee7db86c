package it.bradavel.mysilca.revamp.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaEvento;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaNews;
import it.bradavel.mysilca.revamp.features.products.ProductActivity;
import it.bradavel.mysilca.revamp.model.CustomNotification;

/**
 * Shows one notification, passed as the Serializable extra "NOTIFICATION_DATA". When the
 * notification points to a news item, an event or a product (its type, with the item id in its
 * extra), the button opens that item's screen.
 */
public class NotificationDetail extends ActivityTrackerRevampBI {

    /**
     * Notification types that point to an item. Any other type is a plain message.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_PRODUCT = 3;

    CustomNotification notification;

    @Nullable
    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Notification Detail";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());
        context = this;

        notification = (CustomNotification) getIntent().getSerializableExtra("NOTIFICATION_DATA");

        setupToolbar();

        TextView title = findViewById(R.id.txt_notification_title);
        TextView text = findViewById(R.id.txt_notification_text);
        Button open = findViewById(R.id.btn_open_notification);

        title.setText(notification.getTitle());
        text.setText(notification.getText());

        Intent intent = getItemIntent();
        if (intent == null) {
            open.setVisibility(View.GONE);
        } else {
            open.setOnClickListener(v -> openItem(intent));
        }
    }

    /**
     * The screen of the item the notification points to, or null for a plain message. The extras
     * are those the item screens read, e.g. "id_news" for SchedaNews.
     */
    private Intent getItemIntent() {
        Integer type = notification.getType();
        if (type == null || notification.getExtra() == null || notification.getExtra().getIdExt() == null) {
            return null;
        }
        int idItem = notification.getExtra().getIdExt();

        switch (type) {
            case TYPE_NEWS:
                return new Intent(context, SchedaNews.class).putExtra("id_news", idItem);
            case TYPE_EVENT:
                return new Intent(context, SchedaEvento.class).putExtra("id_event", idItem);
            case TYPE_PRODUCT:
                return new Intent(context, ProductActivity.class).putExtra("INTENT_ID", idItem);
            default:
                return null;
        }
    }

    private void openItem(Intent intent) {
        // Products need a logged-in user, as from the home slider.
        if (notification.getType() == TYPE_PRODUCT && !(MyBradavelApplication.get().getInfoAccount() != null
                && MyBradavelApplication.get().getInfoAccount().checkAccount())) {
            openLoginActivity();
            return;
        }

        String detail = notification.getType() == TYPE_NEWS ? "News" : notification.getType() == TYPE_EVENT ? "Event" : "Product";
        TrackerBI.getInstance().trackOpenDetailFromNotification(String.valueOf(notification.getId()), detail);
        startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(notification.getTitle());
        }
    }
}
