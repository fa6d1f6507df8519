/*
 * Adapts a list of paid transactions for a RecyclerView, inflating one activity_transaction row
 * per entry. Binding fills in the name, the business, the formatted amount and the reference
 * number, then has Glide load the partner picture by file name. Binding and row clicks both index
 * the same list, so row positions must match list positions. A tap opens TransactionDetails with
 * the payment ID as a string extra.
 */
package com.example.agentapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.agentapp.model.PaidTransaction;

import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * The caller's list is kept by reference, not copied. Later changes to it need an adapter
     * notify before the rows match again.
     */
    private List<PaidTransaction> transactions;
    private Context context;

    public TransactionAdapter(Context context, List<PaidTransaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        PaidTransaction transaction = transactions.get(position);
        holder.bind(transaction);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewName, textViewBusiness, referenceNumber, textViewCommissionAmount;
        ImageView businessImage;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.Name);
            textViewBusiness = itemView.findViewById(R.id.Business);
            referenceNumber = itemView.findViewById(R.id.ReferenceNumber);
            textViewCommissionAmount = itemView.findViewById(R.id.textViewCommissionAmount);
            businessImage = itemView.findViewById(R.id.BusinessImage);

            itemView.setOnClickListener(this);
        }

        public void bind(PaidTransaction transaction) {
            textViewName.setText(transaction.getPartnerName());
            textViewBusiness.setText(transaction.getPartnerBusinessName());
            double paymentAmountValue = transaction.getAmount();
            // With an English default locale, 1234.5 shows as "₱1,234.50". Other locales may swap
            // the grouping and decimal marks.
            textViewCommissionAmount.setText("₱" + String.format(Locale.getDefault(), "%,.2f", paymentAmountValue));
            referenceNumber.setText("Ref. No. " + transaction.getReferenceNumber());

            // Load and display the profile picture
            String profilePic = String.valueOf(transaction.getProfilePicture());
            String imageProfileUrl = "https://portal.example/public/photos/ProfilePicture/" + profilePic;

            // The placeholder shows while loading and stays if the download fails, so an unknown
            // file name still leaves an image in the row.
            Glide.with(context)
                    .load(imageProfileUrl)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)       // Display this image if an error occurs during the download
                    .into(businessImage);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row no longer maps to an item, for example after a removal
            // that layout has not caught up with. The click is ignored instead of reading a stale
            // index.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Get the clicked transaction
                PaidTransaction clickedTransaction = transactions.get(position);

                // Pass paymentID to TransactionDetails activity
                Intent intent = new Intent(context, TransactionDetails.class);
                // TransactionDetails reads this key with getStringExtra and parses it with
                // Integer.parseInt, so the ID is sent as its string form.
                intent.putExtra("SELECTED_PAYMENTID", String.valueOf(clickedTransaction.getPaymentID()));
                context.startActivity(intent);
            }
        }
    }
}
