package app.dialog2;

import android.view.View;

public final class ViewRunnable implements Runnable {
  
      public final int kind;
  
public final ProgressDialogHolder owner;
  public ViewRunnable(ProgressDialogHolder owner, int kind) {
      this.kind = kind;
  this.owner = owner;
  }

  @Override
  public final void run(){
  int kind = this.kind;
  // Kind 0 selects the first template. Any other kind makes the overlay INVISIBLE.
  switch (kind){
    case 0: {
    this.owner.selectItem(0, true);
    }break;
    default: {
     this.owner.binding.overlay.setVisibility(View.INVISIBLE);
    }break;
  }
  }
  
  }
