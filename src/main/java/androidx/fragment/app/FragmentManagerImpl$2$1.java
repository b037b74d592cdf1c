package androidx.fragment.app;

import android.view.View;

/**
 * Runs only while val$c.f() is non-null; clears it with null, then hands the fragment back to the
 * manager.
 */
class FragmentManagerImpl$2$1 implements Runnable {
   final FragmentManagerImpl$2 this$1;

   FragmentManagerImpl$2$1(FragmentManagerImpl$2 this$1) {
      this.this$1 = this$1;
   }

   @Override
   public void run() {
      if (this.this$1.val$c.f() != null) {
         this.this$1.val$c.b((View)null);
         FragmentManagerImpl$2 outer = this.this$1;
         FragmentManagerImpl manager = outer.this$0;
         Fragment fragment = outer.val$c;
         manager.a(fragment, fragment.C(), 0, 0, false);
      }

   }
}
