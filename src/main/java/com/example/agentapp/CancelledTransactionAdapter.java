/*
 * Binds cancelled transactions to rows of the activity_transaction layout and opens a
 * transaction's detail screen on tap. The adapter keeps the context and list it was given. Each
 * view holder fills the name, business, balance, reference number and profile photo from one
 * transaction. A tap sends that row's commission ID as a string extra to CancelledDetails.
 */
package com.example.agentapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.agentapp.model.CancelledTransaction;

import java.util.List;
import java.util.Locale;

public class CancelledTransactionAdapter extends RecyclerView.Adapter<CancelledTransactionAdapter.CancelledTransactionViewHolder> {

    private List<CancelledTransaction> transactions;
    /**
     * Used for the Glide loads and to start the detail activity; the fragment passes its activity
     * here.
     */
    private Context context;

    public CancelledTransactionAdapter(Context context, List<CancelledTransaction> transactions) {
        this.context = context;
        // The list is kept by reference, not copied. It must not be null, because getItemCount
        // calls size() on it.
        this.transactions = transactions;
    }

    @Override
    public CancelledTransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_transaction, parent, false);
        return new CancelledTransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancelledTransactionViewHolder holder, int position) {
        CancelledTransaction transaction = transactions.get(position);
        holder.bind(transaction);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class CancelledTransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewName;
        TextView textViewBusiness;
        TextView textViewCommissionAmount;
        TextView referenceNumber;
        ImageView businessImage;

        public CancelledTransactionViewHolder(View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.Name);
            textViewBusiness = itemView.findViewById(R.id.Business);
            textViewCommissionAmount = itemView.findViewById(R.id.textViewCommissionAmount);
            referenceNumber = itemView.findViewById(R.id.ReferenceNumber);
            businessImage = itemView.findViewById(R.id.BusinessImage);

            // The holder itself is the click listener, so it looks up the row's current position
            // at click time instead of capturing a position at bind time.
            itemView.setOnClickListener(this);
        }

        public void bind(CancelledTransaction transaction) {
            textViewName.setText(transaction.getPartnerName());
            textViewBusiness.setText(transaction.getPartnerBusinessName());
            double balanceValue = transaction.getBalance();
            // Shows the balance rather than the commission amount, prefixed with the peso sign:
            // 2500 becomes "₱2,500.00" under an English locale.
            textViewCommissionAmount.setText("\u20b1" + String.format(Locale.getDefault(), "%,.2f", balanceValue));

            String imageName = String.valueOf(transaction.getProfilePicture());
            String imageUrl = "https://api.example/public/photos/ProfilePicture/" + imageName;

            referenceNumber.setText("Ref No.: " + transaction.getTransactionNumber());

            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.profile_placeholder) // placeholder image while loading
                    .error(R.drawable.profile_placeholder)
                    .into(businessImage);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned when the row was removed or the adapter changed before
            // layout ran; clicks in that state are ignored.
            if (position != RecyclerView.NO_POSITION) {
                CancelledTransaction clickedTransaction = transactions.get(position);
                Intent intent = new Intent(context, CancelledDetails.class);

                // Sent as a string under the key that CancelledDetails reads and parses back with
                // Integer.parseInt.
                String selectedCommissionID = String.valueOf(clickedTransaction.getCommissionID());
                intent.putExtra("SELECTED_COMMISSIONID", selectedCommissionID);
                context.startActivity(intent);
            }
        }
    }
}
